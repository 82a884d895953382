/*
 * Wraps a SlidingPanelLayout whose second child is the panel, turning a fraction into the
 * collapsed, anchored or expanded state. A complementary view's height is set so that its bottom
 * reaches the panel's top plus an overlap, measured in window coordinates. Adapters join the
 * inherited adapters list and get this layout as their listener and callback. Until the first size
 * change supplies the panel, requested fractions are stored in offset.
 */
package com.cylano.astrolapp.custom.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import panel.PanelState;
import panel.SlidingPanelLayout;

import slider.SliderAdapter;
import slider.SliderCallback;
import slider.SliderListener;

public class SliderLayoutVertical extends SlidingPanelLayout implements SliderListener, SliderCallback {

    public View slidingView, complementaryView;
    public int overlap;
    public float offset;

    public SliderLayoutVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setOffset(float offset) {
        this.offset = offset;
        updateComplementaryHeight();
    }

    public static void applyOffset(SliderLayoutVertical pane, float offset) {
        pane.setOffset(offset);
    }

    @Override
    public final void expand() {
        // The fraction is at least 1, so with an anchor point of 0.5 the value is 1 and the panel
        // expands, while an anchor above 1 fails the equality test in updateState and the panel
        // anchors.
        updateState(Math.max(getAnchorPoint(), 1.f));
    }

    @Override
    public final void onHandleClick() {
        // Only the collapsed state opens, and every other state collapses with 0.
        updateState(getPanelState() == PanelState.COLLAPSED ? Math.max(getAnchorPoint(), 1.f) : 0.f);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed)
            updateComplementaryHeight();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (slidingView == null) {
            // Set only once, after which the stored offset is replayed.
            slidingView = getChildAt(1);
            updateState(offset);
        }
    }

    public void setAdapter(SliderAdapter adapter) {
        // The lock is the inherited list itself, so other code that locks it cannot interleave
        // with this add.
        synchronized (this.adapters) {
            this.adapters.add(adapter);
        }
        adapter.listener = this;
        adapter.callback = this;
        updateState(adapter.position.get());
    }

    public void setComplementaryView(View v) {
        complementaryView = v;
        updateComplementaryHeight();
    }

    public void setOverlap(float dp) {
        overlap = (int) dp;
        updateComplementaryHeight();
    }

    public final void updateComplementaryHeight() {
        if (slidingView != null && complementaryView != null) {
            ViewGroup.LayoutParams lp = complementaryView.getLayoutParams();
            int[] loc = new int[2];
            slidingView.getLocationInWindow(loc);
            // Height is the panel top plus the overlap minus the complementary top. A panel at y
            // 900, overlap 30 and a complementary top of 200 give 730.
            lp.height = overlap + loc[1];
            complementaryView.getLocationInWindow(loc);
            lp.height -= loc[1];
            complementaryView.setLayoutParams(lp);
        }
    }

    public final void updateState(float d) {
        if (slidingView != null) {
            // Exactly 1 expands, any other positive value anchors, and 0 or less collapses.
            // Without a panel the raw fraction is kept.
            setPanelState(d == 1 ? PanelState.EXPANDED : d > 0 ? PanelState.ANCHORED :
                    PanelState.COLLAPSED);
        } else offset = d;
    }
}
