/*
 * Binding for a FrameLayout that contains an included time_editor layout, whose own binding it
 * holds as timeEditor. Setting the view model marks bit 0x1 and invalidateAll marks 0x2; either
 * one passes the model to the child as its settings on the next pass. The child's pending bindings
 * run on every pass, and pending work in either binding makes hasPendingBindings true.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.cylano.astrolapp.R;
import time.TimeViewModel;

public final class SingleTimeEditorBinding extends EditorBaseBinding {
   public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
   public long dirtyFlags = -1L;
   public final LocationInputsBindingBase timeEditor;

   static {
      // Layout index 0 includes time_editor, and its binding lands in views slot 1.
      INCLUDES.setIncludes(0, new String[]{"time_editor"}, new int[]{1}, new int[]{R.layout.time_editor});
   }

   public SingleTimeEditorBinding(View view) {
      this(view, mapBindings(null, view, 2, INCLUDES, null));
   }

   private SingleTimeEditorBinding(View view, Object[] views) {
      super(0, view, null);
      this.timeEditor = (LocationInputsBindingBase) views[1];
      if (this.timeEditor != null) {
         setContainedBinding(this.timeEditor);
      }
      ((FrameLayout) views[0]).setTag(null);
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
      if ((flags & 3L) != 0L) {
         this.timeEditor.setSettings(viewModel);
      }
      this.timeEditor.executePendingBindings();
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
      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 2L;
      }
      // Invalidating the child as well makes a full rebind reach its one-time field setup, not
      // just this binding's flags.
      this.timeEditor.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable is registered here, so there is nothing to react to.
      return false;
   }

   @Override
   public final void setViewModel(TimeViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized (this) {
         this.dirtyFlags |= 1L;
      }
      this.notifyPropertyChanged(8);
      this.requestRebind();
   }
}
