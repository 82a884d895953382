/*
 * Abstract binding that holds a TimeViewModel for subclasses; the constructor only reorders its
 * arguments into ViewDataBinding's (component, root, local field count) order.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import time.TimeViewModel;

public abstract class EditorBaseBinding extends ViewDataBinding {
   public static final int NO_FLAGS;
   public TimeViewModel viewModel;

   static {
      NO_FLAGS = 0;
   }

   public EditorBaseBinding(int localFieldCount, View root, Object bindingComponent) {
      super(bindingComponent, root, localFieldCount);
   }

   public abstract void setViewModel(TimeViewModel viewModel);
}
