/*
 * Every check change, from any button and to either state, calls callback.onChange() with no
 * arguments; the button and the checked flag are dropped.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.callbacks.DispatchCallback;

/**
 * Hands a check change to the binding's inverse listener.
 */
public final class CheckedChangeAdapter implements CompoundButton.OnCheckedChangeListener {
    public final DispatchCallback callback;

    public CheckedChangeAdapter(DispatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        callback.onChange();
    }
}
