package app.ui.listeners;

import android.view.View;

/**
 * TouchClickListener calls this on every touch event it receives.
 */
public interface ViewClickCallback {
    /** called with the view that received a touch event */
    void onViewClicked(View v);
}
