/*
 * Wraps an InputConnection so that content committed by an input method first goes to the
 * CompatCallback. The wrapped connection is used only when the callback declines.
 */
package ui.inputcompat;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final CompatCallback callback;

    public ContentInputConnection(InputConnection inputConnection, CompatCallback compatCallback) {
        // false makes the wrapper non-mutable, so its target cannot be replaced.
        super(inputConnection, false);
        this.callback = compatCallback;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        InputContentInfoCompat contentInfo = null;
        // Stays null below API 25 or when no info is given.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            contentInfo = InputContentInfoCompat.wrap(inputContentInfo);
        }
        // Short-circuits: the wrapped connection runs only if the callback returns false.
        return this.callback.onCommitContent(contentInfo, flags, bundle) || super.commitContent(inputContentInfo, flags, bundle);
    }
}
