/*
 * Binding for a LinearLayout that includes a time_editor and a time_zone_chooser layout and feeds
 * both from one TimeViewModel. Bit 0x1 marks a change of the model's timeZoneIndex, 0x2 a new
 * model and 0x4 a full rebind. A new model or a full rebind passes the model to both children, and
 * any of the three bits registers the index observable again and moves the chooser to the current
 * index. Both children's pending bindings run at the end of every pass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ObservableInt;

import com.cylano.astrolapp.R;
import time.TimeViewModel;

public final class TimeZoneEditorBinding extends EditorBaseBinding {
   public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
   public long dirtyFlags = -1L;
   public final LocationInputsBindingBase timeEditor;
   public final ListViewBinding zoneChooser;

   static {
      // Layout index 0 includes time_editor into views slot 1 and time_zone_chooser into slot 2.
      INCLUDES.setIncludes(0, new String[]{"time_editor", "time_zone_chooser"}, new int[]{1, 2},
              new int[]{R.layout.time_editor, R.layout.time_zone_chooser});
   }

   public TimeZoneEditorBinding(View view) {
      this(view, mapBindings(null, view, 3, INCLUDES, null));
   }

   private TimeZoneEditorBinding(View view, Object[] views) {
      // One local field: the observed timeZoneIndex.
      super(1, view, null);
      this.timeEditor = (LocationInputsBindingBase) views[1];
      if (this.timeEditor != null) {
         setContainedBinding(this.timeEditor);
      }
      ((LinearLayout) views[0]).setTag(null);
      this.zoneChooser = (ListViewBinding) views[2];
      if (this.zoneChooser != null) {
         setContainedBinding(this.zoneChooser);
      }
      view.setTag(R.id.dataBinding, this);
      this.invalidateAll();
   }

   @Override
   public final void executeBindings() {
      long flags;
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      TimeViewModel viewModel = this.viewModel;
      // With no model, or no index field, the chooser is positioned at 0.
      int zoneIndex = 0;
      long indexFlags = 7L & flags;
      if (indexFlags != 0L) {
         ObservableInt timeZoneIndex;
         if (viewModel != null) {
            timeZoneIndex = viewModel.timeZoneIndex;
         } else {
            timeZoneIndex = null;
         }
         // Registering again under local id 0 follows the current model's index, so onFieldChange
         // hears its changes.
         this.updateRegistration(0, timeZoneIndex);
         if (timeZoneIndex != null) {
            zoneIndex = timeZoneIndex.get();
         }
      }
      // Example: a timeZoneIndex change sets only 0x1, so the children keep their model and only
      // setPosition runs.
      if ((flags & 6L) != 0L) {
         this.timeEditor.setSettings(viewModel);
         this.zoneChooser.setViewModel(viewModel);
      }
      if (indexFlags != 0L) {
         this.zoneChooser.setPosition(zoneIndex);
      }
      this.timeEditor.executePendingBindings();
      this.zoneChooser.executePendingBindings();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }
      if (this.timeEditor.hasPendingBindings()) {
         return true;
      }
      if (this.zoneChooser.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 4L;
      }
      // Cascading the invalidation fully rebuilds both children as well.
      this.timeEditor.invalidateAll();
      this.zoneChooser.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         return false;
      }
      ObservableInt observable = (ObservableInt) object;
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public final void setViewModel(TimeViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized (this) {
         this.dirtyFlags |= 2L;
      }
      this.notifyPropertyChanged(8);
      this.requestRebind();
   }
}
