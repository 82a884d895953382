/*
 * Shows the soft keyboard for a view. With useWindowInsets set, it first tries a
 * WindowInsetsControllerCompat, taken from the view on API 30 and up or from the hosting
 * activity's window below that. It stops once the controller is asked to show the IME. Otherwise,
 * or when no controller is found, it falls back to InputMethodManager.showSoftInput.
 */
package app.sky;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.WeakHashMap;

public final class KeyboardShowTask implements Runnable {
    public final View view;
    public final boolean useWindowInsets;

    public KeyboardShowTask(EditText view) {
        this.view = view;
        // With this false, run goes straight to the InputMethodManager path.
        this.useWindowInsets = false;
    }

    @Override
    public final void run() {
        View view = this.view;
        boolean useWindowInsets = this.useWindowInsets;
        Object inputMethodManager = null;
        if (useWindowInsets) {
            WindowInsetsControllerCompat insetsController;
            if (Build.VERSION.SDK_INT < 30) {
                // Walk up the context chain to the hosting activity's window.
                Context context = view.getContext();
                // Unwraps ContextWrapper layers until an Activity is reached. A context that is
                // not a wrapper, or an Activity without a window, gives no controller.
                while (true) {
                    if (context instanceof ContextWrapper) {
                        if (!(context instanceof Activity)) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        Window window = ((Activity) context).getWindow();
                        if (window != null) {
                            insetsController = new WindowInsetsControllerCompat(window, view);
                            break;
                        }
                    }
                    insetsController = null;
                    break;
                }
            } else {
                // API 30 and up can take the controller directly from the view.
                insetsController = ViewCompat.getWindowInsetsController(view);
            }
            if (insetsController != null) {
                insetsController.show(WindowInsetsCompat.Type.ime());
                // Returning here avoids also requesting the keyboard through InputMethodManager.
                return;
            }
        }
        Context context = view.getContext();
        int sdkInt = Build.VERSION.SDK_INT;
        // Both branches resolve the InputMethodManager system service for the view's context.
        if (sdkInt >= 23) {
            inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager.class);
        } else {
            String serviceName;
            if (sdkInt >= 23) {
                serviceName = ContextCompat.getSystemServiceName(context, InputMethodManager.class);
            } else {
                serviceName = ContextCompat.getSystemServiceName(context, InputMethodManager.class);
            }
            if (serviceName != null) {
                inputMethodManager = context.getSystemService(serviceName);
            }
        }
        ((InputMethodManager) inputMethodManager).showSoftInput(view, 1);
    }
}
