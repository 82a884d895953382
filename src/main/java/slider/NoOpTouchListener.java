package slider;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener a layout has until one is set: it consumes nothing.
 */
public final class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
