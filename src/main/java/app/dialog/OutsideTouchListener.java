package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Listens for touch events outside the bounds of the given content rectangle within a dialog.
 **/
public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;


    /**
     * Only the box's left and top are kept; onTouch adds the content view's current position and
     * size to them.
     */
    public OutsideTouchListener(final Dialog dialog, Rect contentBox) {
        this.dialog = dialog;
        this.left = contentBox.left;
        this.top = contentBox.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        final int animLeft = left + contentView.getLeft();
        final int animRight = animLeft + contentView.getWidth();
        final int animTop = top + contentView.getTop();
        final int animBottom = animTop + contentView.getHeight();

        final RectF animBox = new RectF(animLeft, animTop, animRight, animBottom);

        // Touches inside the content box are not consumed, so the view handles them normally.
        if (animBox.contains(motionEvent.getX(), motionEvent.getY())) {
            // Touch is inside the content view. Do not forward event.
            return false;
        } else {
            // Forward a copy of the event to the dialog
            final MotionEvent actionEvent = MotionEvent.obtain(motionEvent);
            // An ACTION_UP reaches the dialog as ACTION_OUTSIDE; below API 28 the next step
            // overrides this action.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                actionEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            if (Build.VERSION.SDK_INT < 28) {
                // Below API 28 the event is sent as an ACTION_DOWN just outside the touch slop
                actionEvent.setAction(MotionEvent.ACTION_DOWN);
                // Placed one pixel past the slop on both axes, e.g. a slop of 16 gives (-17, -17).
                actionEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            // Called for every forwarded touch, before the dialog sees the copy.
            view.performClick();
            return dialog.onTouchEvent(actionEvent);
        }
    }
}
