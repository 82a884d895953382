package app.sky;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import h0.n2_2;
import h0.s0_2;
import h0.x0_2;

import java.util.WeakHashMap;

/**
 * Shows the soft keyboard for one view when run, usually after being posted so the view is ready.
 */
public final class KeyboardShowTask implements Runnable {
    public final View view;
    public final boolean useWindowInsets;

    public KeyboardShowTask(EditText view) {
        this.view = view;
        // Nothing else assigns this final field, so tasks built here always skip the insets path
        // and go straight to InputMethodManager.
        this.useWindowInsets = false;
    }

    @Override
    public final void run() {
        View view = this.view;
        boolean useWindowInsets = this.useWindowInsets;
        Object inputMethodManager = null;
        if (useWindowInsets) {
            WeakHashMap viewMap = x0_2.a;
            n2_2 insetsController;
            // Before API 30 the insets controller needs the hosting activity's window. From API 30
            // on it is taken from the view itself.
            if (Build.VERSION.SDK_INT < 30) {
                // Walk up the context chain to the hosting activity's window.
                Context context = view.getContext();
                while (true) {
                    if (context instanceof ContextWrapper) {
                        if (!(context instanceof Activity)) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        Window window = ((Activity) context).getWindow();
                        if (window != null) {
                            insetsController = new n2_2(window, view);
                            break;
                        }
                    }
                    // Reached when the chain ends in a context that is not a wrapper, or the
                    // activity has no window. The code then falls back to InputMethodManager.
                    insetsController = null;
                    break;
                }
            } else {
                insetsController = s0_2.b(view);
            }
            if (insetsController != null) {
                // Returns early, so the keyboard is requested only once, through the controller.
                insetsController.a.w();
                return;
            }
        }
        Context context = view.getContext();
        Object serviceNames = y.e_2.a;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            inputMethodManager = y.c_2.b(context, InputMethodManager.class);
        } else {
            String serviceName;
            if (sdkInt >= 23) {
                serviceName = y.c_2.c(context, InputMethodManager.class);
            } else {
                serviceName = (String) y.d_2.a.get(InputMethodManager.class);
            }
            if (serviceName != null) {
                inputMethodManager = context.getSystemService(serviceName);
            }
        }
        ((InputMethodManager) inputMethodManager).showSoftInput(view, 1);
    }
}
