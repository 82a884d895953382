/*
 * Vertical sliding container built on c_2 whose child at index 1 becomes the slider on the first
 * size change. slideTo turns an offset into a panel state: exactly 1 as EXPANDED, any other
 * positive value as ANCHORED, the rest as COLLAPSED. The Adapter maps state changes back into the
 * model as 1, the anchor point or 0, then copies model.b into offset and resizes the complementary
 * view so it ends overlap pixels below the slider's top in window coordinates. onLayout stacks
 * children from the top padding and places r and s from v.
 */
package com.cylano.astrolapp.widgets.layout;

import a.b.m;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import b.d.a.c_2;

public class SliderLayoutVertical extends c_2 implements SlidingLayout {
    public static class Adapter extends SlidingLayout.Adapter<SliderLayoutVertical> implements c_2.c_3 {
        public Adapter(m model) {
            super(model);
            if (layout != null)
                layout.slideTo(model.b);
        }

        /**
         * Each named state sets the model, then offset is refreshed from model.b; any other state
         * leaves the model as it was but still refreshes. layout must already be set, as
         * setAdapter does, since it is used without a check.
         */
        public void a(View v, c_2.d_2 lastState, c_2.d_2 currentState) {
            if (currentState == c_2.d_2.EXPANDED)
                model.a(1f);
            if (currentState == c_2.d_2.ANCHORED)
                model.a(layout.getAnchorPoint());
            if (currentState == c_2.d_2.COLLAPSED)
                model.a(0f);

            applyOffset(layout, model.b);
        }
    }

    public SliderLayoutVertical(Context context) {
        super(context, null, 0);
    }

    public SliderLayoutVertical(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SliderLayoutVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the value passed to slideTo before the slider exists, unrounded, for onSizeChanged to
     * replay; applyOffset also writes it.
     */
    public float offset;
    public View slider, complementaryView;
    public int overlap;

    public static void applyOffset(SliderLayoutVertical view, float offset) {
        view.offset = offset;
        view.updateComplementaryHeight();
    }

    private void setOffset(float offset) {
        this.offset = offset;
        updateComplementaryHeight();
    }


    /**
     * The model value is applied as is, with nothing written back into the model.
     */
    public void setAdapter(Adapter adapter) {
        a(adapter);
        adapter.layout = this;
        slideTo(adapter.model.b);
    }


    @Override
    public void slideTo(float slideOffset) {
        // Only exactly 1 means EXPANDED, so 0.999 maps to ANCHORED and 0 or negatives to
        // COLLAPSED.
        if (slider != null)
            setPanelState(slideOffset == 1 ? c_2.d_2.EXPANDED : slideOffset > 0 ? c_2.d_2.ANCHORED : c_2.d_2.COLLAPSED);
        else offset = slideOffset;
    }

    @Override
    public void open() {
        // With an anchor point of 0.6, max gives 1 and the panel is set to EXPANDED.
        slideTo(Math.max(getAnchorPoint(), 1));
    }

    /* Overlapping stuff */

    public final void updateComplementaryHeight() {
        if (slider != null && complementaryView != null) {
            ViewGroup.LayoutParams lp = complementaryView.getLayoutParams();
            int[] location = new int[2];
            slider.getLocationInWindow(location);
            // Height example: slider top at window y 800, overlap 30, complementary top at y 100
            // gives 830 - 100 = 730. Window positions are compared, so the two views need not
            // share a parent.
            int sliderBottom = overlap + location[1];
            complementaryView.getLocationInWindow(location);
            lp.height = sliderBottom - location[1];
            complementaryView.setLayoutParams(lp);
        }
    }

    public void setComplementaryView(View view) {
        complementaryView = view;
        updateComplementaryHeight();
    }

    public void setOverlap(float overlap) {
        this.overlap = (int) overlap;
        updateComplementaryHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (slider == null) {
            slider = getChildAt(1);
            slideTo(offset);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        // On the first layout the slide offset is derived from the panel state
        if (H) {
            // Ordinal 0 gives v = 1, 2 gives x, 3 gives a applied to b(0f) shifted by g in the
            // direction j picks, and every other ordinal, including 1, gives 0.
            switch (t_2.ordinal()) {
                case 0:
                    v = 1;
                    break;

                case 2:
                    v = x;
                    break;

                case 3:
                    v = a(b(0f) + (j ? g : -g));
                    break;

                default:
                    v = 0;
                    break;
            }
        }

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final MarginLayoutParams lp = (c_2.b_2) child.getLayoutParams();

            // GONE children are skipped only at index 0 or during the first layout; later, a GONE
            // child past index 0 is still laid out.
            if (child.getVisibility() == GONE && (i == 0 || H))
                continue;

            final int childHeight = child.getMeasuredHeight();
            int childTop = paddingTop;

            // Every child starts at the top padding; r moves to b(v), and s sits directly under
            // r's measured height when j and k are both false.
            if (child == r)
                childTop = b(v);
            if (!j && child == s && !k)
                childTop = b(v) + r.getMeasuredHeight();

            final int childBottom = childTop + childHeight;
            final int childLeft = paddingLeft + lp.leftMargin;
            final int childRight = childLeft + child.getMeasuredWidth();

            child.layout(childLeft, childTop, childRight, childBottom);
        }

        if (H) {
            f();
        }

        b();
        // Clearing H makes later layouts skip the state switch and keep the current v.
        H = false;

        if (changed)
            updateComplementaryHeight();
    }
}
