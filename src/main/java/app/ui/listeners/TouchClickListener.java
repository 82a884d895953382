/*
 * Forwards each touch event it receives to the callback and returns false, so the view's own touch
 * handling still runs.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class TouchClickListener implements View.OnTouchListener {
    public final ViewClickCallback callback;

    public TouchClickListener(ViewClickCallback viewClickCallback) {
        this.callback = viewClickCallback;
    }

    @Override  // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.callback.onViewClicked(view);
        return false;
    }
}
