/*
 * Lays out a horizontal sliding container whose child at index 1 becomes the slider, and keeps a
 * separate complementary view wide enough to reach the slider's left edge plus an overlap. Until
 * that child is picked up on the first size change, slideTo only records 1 or 0 in offset, and
 * onSizeChanged replays it. The Adapter ties a model to the layout: attach slides to model.b, then
 * passes 1 or 0 to model.a. onLayout places children by their lp.b fraction and refreshes the
 * complementary width when bounds change. Touches are intercepted only at or right of min(slider
 * left, touchLimit).
 */
package com.cylano.astrolapp.widgets.layout;

import a.b.m;
import a.c.g.j.h;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SliderLayoutHorizontal extends h implements SlidingLayout {
    /**
     * Binds a model to one layout; the position callback a(int) is left empty, so only attach
     * pushes model state into the view.
     */
    public static class Adapter extends SlidingLayout.Adapter<SliderLayoutHorizontal> implements h.c_2 {
        public Adapter(m model) {
            super(model);
        }

        /**
         * A null view is accepted, and then only the model snap below runs. With model.b of 0.4,
         * slideTo takes its positive branch and model.a receives 1; with 0 it takes the other
         * branch and model.a receives 0.
         */
        public void attach(SliderLayoutHorizontal view) {
            layout = view;
            if (view != null)
                view.slideTo(model.b);

            // Snap the stored offset to either fully open or fully closed
            model.a(model.b > 0f ? 1f : 0f);
        }

        public void a(int position) {}
    }

    public SliderLayoutHorizontal(Context context) {
        super(context, null, 0);
    }

    public SliderLayoutHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SliderLayoutHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pending slide state: slideTo writes 1 or 0 here while slider is null, and onSizeChanged
     * passes it back to slideTo once the slider is found.
     */
    public float offset;
    /**
     * Horizontal touch threshold in pixels, set in onSizeChanged to the width minus twice the
     * touch slop.
     */
    public int touchLimit;
    /**
     * slider is the child at index 1 once onSizeChanged has run; complementaryView may stay null,
     * and then no resizing happens.
     */
    public View slider, complementaryView;
    /**
     * Pixels the complementary view reaches past the slider's left edge, truncated from the float
     * given to setOverlap.
     */
    public int overlap;

    /**
     * Stores the offset on the given layout and recomputes its complementary width right away; the
     * layout must not be null.
     */
    public static void applyOffset(SliderLayoutHorizontal layout, float offset) {
        layout.offset = offset;
        layout.updateComplementaryWidth();
    }

    private void setOffset(float offset) {
        this.offset = offset;
        updateComplementaryWidth();
    }

    /**
     * a(adapter) runs first, then attach records this layout and applies model.b, so the view
     * reflects the model as soon as the adapter is set.
     */
    public void setAdapter(Adapter adapter) {
        a(adapter);
        adapter.attach(this);
    }

    /* SlidingLayout interface */

    @Override
    public void slideTo(float slideOffset) {
        // Any positive offset calls b on the slider and zero or below calls a, both with false.
        // Without a slider the value is reduced to 1 or 0 and kept for onSizeChanged, so 0.3
        // becomes 1.
        if (slider != null) {
            if (slideOffset > 0)
                b(slider, false);
            else
                a(slider, false);
        } else offset = slideOffset > 0 ? 1 : 0;
    }

    @Override
    public void open() {
        // Does nothing before the slider is found; otherwise calls b with true, where slideTo
        // passes false.
        if (slider != null)
            b(slider, true);
    }

    /* Overlapping stuff */

    public final void updateComplementaryWidth() {
        // Width example: layout 1080 wide, slider left at 600, overlap 40, complementary left at 0
        // gives min(1080, 640) - 0 = 640; with slider left at 1060 the sum 1100 is capped to 1080.
        // Both views must be set, else nothing changes.
        if (slider != null && complementaryView != null) {
            ViewGroup.LayoutParams lp = complementaryView.getLayoutParams();
            lp.width = Math.min(getWidth(), slider.getLeft() + overlap) - complementaryView.getLeft();
            complementaryView.setLayoutParams(lp);
        }
    }

    public void setComplementaryView(View view) {
        complementaryView = view;
        updateComplementaryWidth();
    }

    /**
     * Fractional overlap is cut toward zero, so 12.9 becomes 12 pixels, then the width is
     * recomputed.
     */
    public void setOverlap(float overlap) {
        this.overlap = (int) overlap;
        updateComplementaryWidth();
    }

    // Only touches right of the slider's left edge or near the right border are intercepted
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The x test must pass before the base class is even asked. A NullPointerException,
            // such as slider still being null before the first size change, makes the layout
            // intercept.
            return ev.getX() >= Math.min(slider.getLeft(), touchLimit) && super.onInterceptTouchEvent(ev);
        } catch (NullPointerException ex) {
            return true;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With a width of 1080 and a scaled touch slop of 16, touchLimit is 1080 - 32 = 1048, so
        // touches in the rightmost 32 pixels pass the x test even when the slider's left edge lies
        // further right.
        touchLimit = w - ViewConfiguration.get(getContext()).getScaledTouchSlop()*2;

        // The slider is taken only once, after super.onSizeChanged, and the offset stored by
        // earlier slideTo calls is applied to it.
        if (slider == null) {
            slider = getChildAt(1);
            slideTo(offset);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        p = true;
        final int parentRight = r - l;
        final int childTop = 0;
        final int childBottom = b - t;
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final h.d_2 lp = (h.d_2) child.getLayoutParams();

                // Children for which h is true are placed at their own margins with their measured
                // size; all others are positioned horizontally by the fraction lp.b.
                if (h(child)) {
                    final int left = lp.leftMargin;
                    final int right = left + child.getMeasuredWidth();
                    child.layout(left, lp.topMargin, right, lp.topMargin + child.getMeasuredHeight());
                } else {
                    int childStart;
                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();
                    float offsetScalar;
                    boolean changeOffset = false;

                    // When a(child, 3) holds, lp.b of the width shows from the left edge: width
                    // 200 and lp.b 0.25 give start -150 and recomputed fraction 50/200 = 0.25, so
                    // no update. lp.b 0.333 gives (int) 66.6 = 66, start -134 and fraction 0.33,
                    // which differs and is later passed to c.
                    if (a(child, 3)) {
                        childStart = -childWidth + (int) (childWidth * lp.b);
                        offsetScalar = (childStart + childWidth) / (float) childWidth;
                        changeOffset = offsetScalar != lp.b;
                    } else {
                        // Otherwise lp.b of the width shows from the right edge: parent width
                        // 1000, child 200, lp.b 0.5 give start 900 and fraction 100/200 = 0.5.
                        childStart = parentRight - (int) (childWidth * lp.b);
                        offsetScalar = (parentRight - childStart) / (float) childWidth;
                        changeOffset = offsetScalar != lp.b;
                    }

                    // Horizontal bits are masked off; anything other than center or bottom,
                    // including no gravity, falls into the top case.
                    final int vgrav = lp.a_5 & Gravity.VERTICAL_GRAVITY_MASK;

                    int childTopY;
                    int childBottomY;
                    int margin;
                    switch (vgrav) {
                        default:
                        case Gravity.TOP:
                            childTopY = lp.topMargin;
                            childBottomY = childTopY + childHeight;
                            break;

                        case Gravity.CENTER_VERTICAL:
                            // Centering is clamped inside the margins: a 300-pixel child in a
                            // 1000-pixel layout gets top 350, and if that crossed the top or
                            // bottom margin it is pushed back inside.
                            margin = (childBottom - childTop - childHeight) / 2;
                            childTopY = childTop + margin;
                            if (childTopY < lp.topMargin) {
                                childTopY = lp.topMargin;
                            } else if (childTopY + childHeight > childBottom - lp.bottomMargin) {
                                childTopY = childBottom - lp.bottomMargin - childHeight;
                            }
                            childBottomY = childTopY + childHeight;
                            break;

                        case Gravity.BOTTOM:
                            childBottomY = childBottom - lp.bottomMargin;
                            childTopY = childBottomY - child.getMeasuredHeight();
                            break;
                    }

                    child.layout(childStart, childTopY, childStart + childWidth, childBottomY);

                    // c is called only when integer rounding changed the fraction, and only after
                    // the child has been placed.
                    if (changeOffset)
                        c(child, offsetScalar);

                    // Any positive lp.b makes the child VISIBLE and zero makes it INVISIBLE;
                    // setVisibility is called only when the value differs.
                    int expected = lp.b > 0 ? VISIBLE : INVISIBLE;
                    if (child.getVisibility() != expected)
                        child.setVisibility(expected);
                }
            }
        }
        p = false;
        q = false;

        // The width depends on getWidth and the slider's left edge, so it is recomputed only when
        // this layout's bounds changed.
        if (changed)
            updateComplementaryWidth();
    }
}
