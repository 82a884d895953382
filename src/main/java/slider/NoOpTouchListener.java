package slider;

import android.view.MotionEvent;
import android.view.View;

/**
 * Default touch listener: consumes nothing.
 */
public final class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
