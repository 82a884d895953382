/*
 * Runs a two-state horizontal slider on top of DrawerLayout, with the second child as the drawer
 * and a complementary view sized to meet it. Adapters are attached as drawer listeners and get
 * this layout as their listener and callback. An adapter position above 0 opens the drawer, and 0
 * or less closes it. A state requested before the drawer view is known is kept in offset and
 * applied on the first size change. Layout passes and offset changes recompute the complementary
 * view's width.
 */
package com.cylano.astrolapp.custom.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.databinding.ObservableFloat;

import androidx.drawerlayout.widget.DrawerLayout;

import slider.SliderAdapter;
import slider.SliderCallback;
import slider.SliderListener;

public class SliderLayoutHorizontal extends DrawerLayout implements SliderListener, SliderCallback {

    public View slidingView, complementaryView;
    public int overlap, touchWidth;
    public float offset;

    public SliderLayoutHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reached through the static applyOffset, so a caller holding only the pane can store the
     * offset and resize in one step.
     */
    private void setOffset(float offset) {
        this.offset = offset;
        updateComplementaryWidth();
    }

    public static void applyOffset(SliderLayoutHorizontal pane, float offset) {
        pane.setOffset(offset);
    }

    @Override
    public final void expand() {
        if (slidingView != null)
            openDrawer(slidingView, true);
    }

    @Override
    public final void onHandleClick() {
        if (slidingView != null) {
            if (isDrawerOpen(slidingView))
                closeDrawer(slidingView, true);
            else openDrawer(slidingView, true);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Touches left of the drawer edge or of touchWidth, whichever is smaller, are never
            // intercepted, so content there keeps them. With width 1080 and touch slop 16,
            // touchWidth is 1048, so a touch at x 1060 can still start a drawer drag. While
            // slidingView is null the caught exception makes the layout intercept every event.
            return ev.getX() >= Math.min(slidingView.getLeft(), touchWidth) &&
                    super.onInterceptTouchEvent(ev);
        } catch (NullPointerException e) {
            return true;
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed)
            updateComplementaryWidth();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Leaves a strip two touch slops wide at the right edge, for example 1080 - 2 * 16 = 1048.
        touchWidth = w - 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop();

        if (slidingView == null) {
            // The drawer is picked only once, and the stored offset is replayed through
            // updateState so a state set earlier takes effect.
            slidingView = getChildAt(1);
            updateState(offset);
        }
    }

    public void setAdapter(SliderAdapter adapter) {
        if (adapter != null) {
            addDrawerListener(adapter);
        }
        adapter.listener = this;
        adapter.callback = this;
        // The state is applied first, and then the position snaps to 1 or 0, so 0.4 opens the
        // drawer and leaves the position at 1.
        updateState(adapter.position.get());
        ObservableFloat position = adapter.position;
        position.set(position.get() > 0.f ? 1.f : 0.f);
    }


    public void setComplementaryView(View v) {
        complementaryView = v;
        updateComplementaryWidth();
    }

    public void setOverlap(float dp) {
        overlap = (int) dp;
        updateComplementaryWidth();
    }

    public final void updateComplementaryWidth() {
        if (slidingView != null && complementaryView != null) {
            ViewGroup.LayoutParams lp = complementaryView.getLayoutParams();
            // The width runs to the drawer's left edge plus the overlap, capped at the layout
            // width. With the drawer at 700, overlap 40 and the complementary view at 0, the width
            // is 740. With the drawer off-screen at 1080 and a layout width of 1080, the cap gives
            // 1080.
            lp.width = Math.min(getWidth(), slidingView.getLeft() + overlap)
                    - complementaryView.getLeft();
            complementaryView.setLayoutParams(lp);
        }
    }

    /**
     * Opens or closes without animation. Without a drawer view the request is reduced to 1 or 0 in
     * offset.
     */
    public final void updateState(float d) {
        if (slidingView != null) {
            if (d > 0.f)
                openDrawer(slidingView, false);
            else closeDrawer(slidingView, false);
        } else offset = 1.f * (d > 0 ? 1 : 0);
    }
}
