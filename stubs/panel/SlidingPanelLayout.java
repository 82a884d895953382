// Stand-in for the sliding-up panel library (SlidingUpPanelLayout), whose only served release is
// built on the pre-AndroidX support library: a
// small working layout. Child 0 is the main content and fills the layout; child 1 is the panel,
// laid at the bottom and shown down to its top panelHeight pixels (the handle) when collapsed,
// in full when expanded, and at anchorPoint of its travel when anchored. Dragging the handle
// moves the panel; on release it settles on the nearest state. Listeners get the slide offset
// (0 collapsed, 1 expanded) and the state changes.
package panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlidingPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    protected final List<PanelSlideListener> adapters = new ArrayList<>();
    private PanelState state = PanelState.COLLAPSED;
    private float anchorPoint = 1.f;
    private float slideOffset;
    private int panelHeight;
    private float dragStartY = Float.NaN;
    private float dragStartOffset;

    public SlidingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // A DRAGGING request is ignored here, where the library throws IllegalArgumentException.
        if (newState == PanelState.DRAGGING)
            return;
        // HIDDEN gets offset 0 and so still shows the handle like COLLAPSED, and every change
        // jumps at once; the library slides the panel out of view for HIDDEN and animates each
        // change.
        float offset = newState == PanelState.EXPANDED ? 1.f : newState == PanelState.ANCHORED ? anchorPoint : 0.f;
        changeState(newState);
        slideTo(offset);
    }

    public float getAnchorPoint() {
        return anchorPoint;
    }

    public void setAnchorPoint(float anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        if (previous != newState && getChildCount() > 1)
            synchronized (adapters) {
                for (PanelSlideListener l : adapters)
                    l.onPanelStateChanged(getChildAt(1), previous, newState);
            }
    }

    private void slideTo(float offset) {
        slideOffset = Math.max(0.f, Math.min(1.f, offset));
        if (getChildCount() > 1) {
            requestLayout();
            synchronized (adapters) {
                for (PanelSlideListener l : adapters)
                    l.onPanelSlide(getChildAt(1), slideOffset);
            }
        }
    }

    private int slideRange() {
        return getChildCount() > 1 ? Math.max(getChildAt(1).getMeasuredHeight() - panelHeight, 0) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any child count is accepted; the library throws IllegalStateException unless there are
        // exactly two children.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // By default the library shortens the main content by panelHeight; here child 0 fills
            // the full height under the handle.
            int h = i == 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : child.getLayoutParams().height >= 0
                    ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (getChildCount() > 0)
            getChildAt(0).layout(0, 0, r - l, height);
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            int top = height - panelHeight - (int) (slideRange() * slideOffset);
            panel.layout(0, top, r - l, top + panel.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getChildCount() > 1) {
            int top = getChildAt(1).getTop();
            if (ev.getY() >= top && ev.getY() < top + panelHeight) {
                dragStartY = ev.getY();
                dragStartOffset = slideOffset;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (Float.isNaN(dragStartY))
            return false;
        int range = Math.max(slideRange(), 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                changeState(PanelState.DRAGGING);
                slideTo(dragStartOffset + (dragStartY - ev.getY()) / range);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragStartY = Float.NaN;
                float anchored = anchorPoint < 1.f ? anchorPoint : 1.f;
                // The target comes from position alone; the library also weighs the fling
                // velocity.
                setPanelState(slideOffset > (1.f + anchored) / 2 ? PanelState.EXPANDED
                        : slideOffset > anchored / 2 ? (anchored < 1.f ? PanelState.ANCHORED : PanelState.EXPANDED)
                        : PanelState.COLLAPSED);
                return true;
        }
        return true;
    }
}
